package logstore

/** The id a log entry is stored under; two ids with the same value are equal. */
data class LogId(val value: String)
