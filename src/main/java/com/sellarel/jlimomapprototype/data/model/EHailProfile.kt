package com.sellarel.jlimomapprototype.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The customer's eHail (subsidized ride) profile as kept on the device.
 */
@Entity(tableName = "e_hail_profile")
data class EHailProfile(
    @PrimaryKey(autoGenerate = true)
    val id: Int?,
    @ColumnInfo(name = "cust_id")
    val custId: Int,
    val aarId: Int,
    val fare: Double,
    @ColumnInfo(name = "subsidized_ride_used")
    val subsidizedRideUsed: Int,
    @ColumnInfo(name = "max_subsidized_amount")
    val maxSubsidizedAmount: Double,
    @ColumnInfo(name = "subsidized_ride_remain")
    val subsidizedRideRemain: Int
)
