package com.model.protocol

/** One agreement link: 1 privacy, 2 user, 7 SDK list, 8 detailed list. */
data class ProtocolItem(val protocolType: Int, val protocolUrl: String)
