/*
 * Carries an activity's result code and an optional Intent, and moves them through a Parcel.
 * writeToParcel writes the code, then a presence flag, then the Intent. The Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package app.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ActivityResultCreator();
    public final Intent data;
    public final int resultCode;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final String toString() {
        int i = this.resultCode;
        StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED and print by name; any other code
        // prints as its number, so 5 gives resultCode=5.
        if (i == -1) {
            sb.append("RESULT_OK");
        } else if (i != 0) {
            sb.append(i);
        } else {
            sb.append("RESULT_CANCELED");
        }
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int i) {
        dest.writeInt(this.resultCode);
        Intent intent = this.data;
        // The 0/1 flag lets the reader skip Intent parsing when data was null, so a null Intent
        // survives the round trip.
        dest.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(dest, i);
        }
    }

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }
}
