/*
 * Round-trips ActivityResult through a Parcel under Robolectric and checks its code, intent and
 * toString. toString names the two standard codes and prints any other code as a number.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {

    private static ActivityResult roundTrip(ActivityResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, createFromParcel would read from past the end of
        // what writeToParcel wrote.
        parcel.setDataPosition(0);
        return ActivityResult.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void parcelRoundTripKeepsCodeAndDataAndToStringNamesTheCode() {
        ActivityResult ok = roundTrip(new ActivityResult(-1, new Intent("pick")));
        assertEquals(-1, ok.resultCode);
        assertEquals("pick", ok.data.getAction());
        ActivityResult cancelled = roundTrip(new ActivityResult(0, null));
        assertNull(cancelled.data);
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", cancelled.toString());
        // 7 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so toString prints it as a plain
        // number.
        assertEquals("ActivityResult{resultCode=7, data=null}", new ActivityResult(7, null).toString());
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=" + ok.data + "}", ok.toString());
    }
}
