package com.example.flutter_yinyuan

/**
 * Push message that PushPlugin serializes to JSON and sends to Dart.
 */
data class PushEvent(var type: String, var content: String, var brand: String)
