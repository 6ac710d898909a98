/*
 * Makes an order and its nested tickets and products Parcelable so they can travel in Intents and
 * Bundles. Each class writes its fields in writeToParcel and reads them back in its parcel
 * constructor in the same order. Each CREATOR companion tells Android how to rebuild its type. The
 * ticket and product lists go through writeTypedList and createTypedArrayList, using the nested
 * types' own CREATORs.
 */
package com.sylavan.app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One order of the user for an event: its tickets and its products. date is in milliseconds.
 */
data class OrderModel(
        var ref: String = "",
        var amount: Double = 0.0,
        var date: Long = 0,
        var type: Int = 0,
        var tickets: List<Ticket> = emptyList(),
        var products: List<Product> = emptyList()
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly: string, double, long, int, then tickets,
     * then products. A new field has to be added at the same position in both places.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.createTypedArrayList(Ticket)!!,
            parcel.createTypedArrayList(Product)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ref)
        parcel.writeDouble(amount)
        parcel.writeLong(date)
        parcel.writeInt(type)
        // The lists are never null here, so createTypedArrayList never returns null on the read
        // side. An empty list comes back as an empty list.
        parcel.writeTypedList(tickets)
        parcel.writeTypedList(products)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are set.
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<OrderModel> {
        override fun createFromParcel(parcel: Parcel): OrderModel {
            return OrderModel(parcel)
        }

        /**
         * Parcel uses this to allocate arrays of orders. The entries start as null.
         */
        override fun newArray(size: Int): Array<OrderModel?> {
            return arrayOfNulls(size)
        }
    }

    data class Ticket(
            var firstName: String = "",
            var lastName: String = "",
            var type: String = "",
            var amount: Double = 0.0
    ) : Parcelable {

        /**
         * Reads first name, last name, type, then amount, mirroring writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(firstName)
            parcel.writeString(lastName)
            parcel.writeString(type)
            parcel.writeDouble(amount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Ticket> {
            override fun createFromParcel(parcel: Parcel): Ticket {
                return Ticket(parcel)
            }

            override fun newArray(size: Int): Array<Ticket?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * count is how many products of this type the order holds.
     */
    data class Product(
            var name: String = "",
            var type: Int = 0,
            var amount: Double = 0.0,
            var count: Int = 0
    ) : Parcelable {

        /**
         * Reads name, type, amount, then count, mirroring writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(type)
            parcel.writeDouble(amount)
            parcel.writeInt(count)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Used by the outer order's constructor to rebuild its product list.
         */
        companion object CREATOR : Parcelable.Creator<Product> {
            override fun createFromParcel(parcel: Parcel): Product {
                return Product(parcel)
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }
    }
}
