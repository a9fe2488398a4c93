package com.usage.model

/** Storage figures in bytes and the junk size in MB. */
data class UsageInfo(val totalStorage: Long, val availableStorage: Long, val junkSize: Double)
