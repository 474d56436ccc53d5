package exception

/** A fetch the server refused, with the message to show. */
class FetchException(message: String, cause: Throwable? = null) : Exception(message, cause)
