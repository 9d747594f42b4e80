package util

/** One row of table tab: its first text (the title shown in the list) and its second. */
data class Item(val text: String, val description: String)
