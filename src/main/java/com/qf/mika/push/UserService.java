/*
 * Declares an empty class with no fields or methods.
 */
package com.qf.mika.push;

public class UserService  {
}
