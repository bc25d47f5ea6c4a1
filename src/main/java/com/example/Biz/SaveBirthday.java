/*
 * Declares an empty class that holds no state and offers no methods.
 */
package com.example.Biz;

public class SaveBirthday {
}
