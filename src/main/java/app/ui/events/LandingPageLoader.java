/*
 * Runs the mirror probe as a resumable coroutine. invoke builds a fresh loader and calls
 * invokeSuspend. On its first pass, invokeSuspend switches to the IO dispatcher to run
 * firstHealthyLink; if that suspends, it returns and is later called again with the chosen URL.
 * label records which pass is running, and both passes end by loading that URL into the activity's
 * WebView.
 */
package app.ui.events;

import com.weldevel.app.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine that MainActivity.refreshAndLoad launches. Off the main thread it asks each of
 * apkLinks, in order, for its health path; the first that answers 200 is loaded into the WebView
 * on the main thread, and landingUrl when none does.
 */
public final class LandingPageLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainActivity activity;
    /**
     * 0 before the probe starts and 1 while awaiting its result; any other value makes
     * invokeSuspend throw.
     */
    public int label;

    public LandingPageLoader(MainActivity activity, Continuation<? super LandingPageLoader> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new LandingPageLoader(this.activity, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // A fresh instance per call starts label at 0, so each run gets its own state machine.
        return ((LandingPageLoader) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before withContext so that, if it suspends, the resumption enters case 1
                // with the URL as its result.
                this.label = 1;
                Function2<CoroutineScope, Continuation<? super String>, Object> probe = (scope, continuation) -> firstHealthyLink();
                result = BuildersKt.withContext(Dispatchers.getIO(), probe, this);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.activity.web.loadUrl((String) result);
        return Unit.INSTANCE;
    }

    /**
     * The first of apkLinks whose health path answers 200, else landingUrl. Blocks.
     */
    private String firstHealthyLink() {
        MainActivity activity = this.activity;
        for (String link : activity.apkLinks) {
            // Any IOException, including a timeout or a MalformedURLException, moves on to the
            // next link.
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(link + "/" + activity.healthPath).openConnection();
                // Connect and read may each take timeoutMs, so one unresponsive link can cost
                // about twice that.
                connection.setConnectTimeout(activity.timeoutMs);
                connection.setReadTimeout(activity.timeoutMs);
                try {
                    if (connection.getResponseCode() == 200) {
                        return link;
                    }
                } finally {
                    // Runs before the return too, so a healthy link's connection is closed as
                    // well.
                    connection.disconnect();
                }
            } catch (IOException ignored) {
            }
        }
        // Also the answer when apkLinks is empty.
        return activity.landingUrl;
    }
}
