package cleaner.data.chart.model

import java.math.BigDecimal

/** One chart point: the label under it, its value and the text over it. */
data class ChartEntry(val label: String, val value: BigDecimal, val text: String)
