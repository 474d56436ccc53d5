/*
 * Holds a time offset as a float plus an optional kind (milliseconds, percents or position) and
 * can be passed through a Parcel. writeToParcel stores the kind's ordinal, or -1 when it is null,
 * and then the float. CREATOR reads the values back in that same order, so the two methods must
 * stay in step.
 */
package com.quarilin.ads.video.parser.offset

import android.os.Parcel
import android.os.Parcelable

open class VastTimeOffset(val offsetType: OffsetType?, value: Float) : Parcelable {
    val offset: Float

    enum class OffsetType {
        MILLISECONDS, PERCENTS, POSITION
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(offsetType?.ordinal ?: -1)
        dest.writeFloat(offset)
    }

    companion object CREATOR : Parcelable.Creator<VastTimeOffset> {
        override fun createFromParcel(source: Parcel): VastTimeOffset {
            // The type is stored as its ordinal, or -1 when there is none.
            val ordinal = source.readInt()
            return VastTimeOffset(
                if (ordinal == -1) null else OffsetType.values()[ordinal],
                source.readFloat()
            )
        }

        override fun newArray(size: Int): Array<VastTimeOffset?> {
            return arrayOfNulls(size)
        }
    }

    init {
        offset = value
    }
}
