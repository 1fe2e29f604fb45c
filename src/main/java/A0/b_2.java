package A0;

import android.os.Parcel;
import android.os.Parcelable;

import app.result.ActivityResult;

/**
 * Rebuilds an ActivityResult from a Parcel.
 */
public final class b_2 implements Parcelable.Creator<ActivityResult> {
    public final int kind;

    public b_2(int i) {
        this.kind = i;
    }

    @Override
    public final ActivityResult createFromParcel(Parcel parcel) {
        return new ActivityResult(parcel);
    }

    @Override
    public final ActivityResult[] newArray(int size) {
        return new ActivityResult[size];
    }
}
