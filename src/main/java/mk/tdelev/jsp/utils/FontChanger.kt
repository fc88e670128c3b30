/*
 * Lazily loads typefaces from the app's font assets into the object's nullable fields, so each
 * file is read once per process. Each getter creates its face on first call and returns the cached
 * one afterwards. setFont walks a view tree and gives every TextView the bold or medium Roboto
 * face depending on whether its current face is bold.
 */
package mk.tdelev.jsp.utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object FontChanger {
  internal val FONT_NAME = "Roboto"

  /**
   * Cache slots, null until the matching getter first runs; they live as long as the process.
   */
  var numbersFont: Typeface? = null
  var numbersBoldFont: Typeface? = null
  var bold: Typeface? = null
  var medium: Typeface? = null
  var light: Typeface? = null

  fun getNumbersBoldFont(context: Context): Typeface {
    if (numbersBoldFont == null) {
      numbersBoldFont = Typeface.createFromAsset(context.assets, "fonts/Lato-Bold.ttf")
    }
    return numbersBoldFont!!
  }

  fun getNumbersFont(context: Context): Typeface {
    if (numbersFont == null) {
      numbersFont = Typeface.createFromAsset(context.assets, "fonts/Lato-Regular.ttf")
    }
    return numbersFont!!
  }

  fun getMedium(context: Context): Typeface {
    if (medium == null) {
      medium = Typeface.createFromAsset(context.assets, "fonts/" + FONT_NAME + "-Medium.ttf")
    }
    return medium!!
  }

  fun getLight(context: Context): Typeface {
    if (light == null) {
      light = Typeface.createFromAsset(context.assets, "fonts/" + FONT_NAME + "-Light.ttf")
    }
    return light!!
  }

  fun getBold(context: Context): Typeface {
    if (bold == null) {
      // If the bold asset cannot be loaded, createFromAsset throws and the regular Roboto face is
      // cached as bold instead.
      try {
        bold = Typeface.createFromAsset(context.assets, "fonts/" + FONT_NAME + "-Bold.ttf")
      } catch (e: RuntimeException) {
        bold =
          Typeface.createFromAsset(context.assets, "fonts/" + FONT_NAME + "-Regular.ttf")
      }
    }

    return bold!!
  }

  /**
   * Loads both faces first, so medium and bold are set before any TextView gets one.
   */
  fun setFont(v: View, context: Context) {
    getMedium(context)
    getBold(context)

    try {
      if (v is ViewGroup) {
        // Recurses into every child, so nested layouts are covered to any depth.
        for (view in (0 until v.childCount).map { v.getChildAt(it) }) {
          setFont(view, context)
        }
      } else if (v is TextView) {
        // A TextView with a null typeface throws here and the catch below leaves its font
        // unchanged; each recursive call has its own catch, so siblings still continue.
        if (v.typeface.isBold()) {
          v.setTypeface(bold)
        } else {
          v.setTypeface(medium)
        }
      }
    } catch (e: Exception) {

    }

  }

}
