package targets

class EditTarget(val type: io.flutter.plugin.editing.h_2, val id: Int)
