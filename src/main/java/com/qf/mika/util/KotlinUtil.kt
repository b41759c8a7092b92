/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.qf.mika.util

class KotlinUtil {

}
