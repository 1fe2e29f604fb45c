package app.result;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

public final class b_2 {
    public final ActivityResultContract<?, ?> first;
    public final ActivityResultCallback<?> second;

    public b_2(ActivityResultContract<?, ?> contract, ActivityResultCallback<?> callback) {
        this.first = contract;
        this.second = callback;
    }
}
