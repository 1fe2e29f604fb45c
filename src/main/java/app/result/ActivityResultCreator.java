/*
 * Parcelable creator for ActivityResult. It hands each Parcel to ActivityResult's Parcel
 * constructor, which must read fields in the order writeToParcel wrote them.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an ActivityResult from a Parcel.
 */
public final class ActivityResultCreator implements Parcelable.Creator<ActivityResult> {

    @Override
    public final ActivityResult createFromParcel(Parcel parcel) {
        return new ActivityResult(parcel);
    }

    @Override
    public final ActivityResult[] newArray(int size) {
        return new ActivityResult[size];
    }
}
