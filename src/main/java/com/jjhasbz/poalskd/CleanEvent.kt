package com.jjhasbz.poalskd

/** Posted when auto clean is set for [timeMills] (ms after midnight). */
class CleanEvent(val timeMills: Long)
