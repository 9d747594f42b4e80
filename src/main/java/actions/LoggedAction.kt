package actions

/** The action held in the log under a LogId. */
data class LoggedAction(val name: String)
