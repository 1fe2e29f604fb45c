/*
 * Immutable pair of an activity result contract and a callback. The wildcards mean the compiler
 * does not check their type parameters against each other.
 */
package app.result;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

public final class ContractAndCallback {
    public final ActivityResultContract<?, ?> first;
    public final ActivityResultCallback<?> second;

    public ContractAndCallback(ActivityResultContract<?, ?> contract, ActivityResultCallback<?> callback) {
        this.first = contract;
        this.second = callback;
    }
}
