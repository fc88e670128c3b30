/*
 * Small UI helpers: validateEmpty marks a blank EditText with an error and gives it focus, and the
 * toast shortcuts show resource or text messages.
 */
package mk.tdelev.jsp.utils

import android.content.Context
import android.widget.EditText
import android.widget.Toast

fun EditText.validateEmpty(message: String): Boolean {
  val text = this.text.toString()

  // Whitespace-only input counts as empty, and false lets the caller stop its submit.
  if (text.trim().isEmpty()) {
    this.error = message
    this.requestFocus()
    return false
  }

  return true
}

fun Context.longToast(id: Int) =
  Toast.makeText(this, id, Toast.LENGTH_LONG).show()

fun Context.shortToast(id: Int) =
  Toast.makeText(this, id, Toast.LENGTH_SHORT).show()

fun Context.longToast(message: CharSequence) =
  Toast.makeText(this, message, Toast.LENGTH_LONG).show()
