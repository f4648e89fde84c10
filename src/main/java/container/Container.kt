package container

/** The component container of one app, named by app. */
class Container(@JvmField val app: String)
