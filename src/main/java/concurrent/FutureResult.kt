package concurrent

// An already completed future: it holds its value.
class FutureResult(val value: Any?)
