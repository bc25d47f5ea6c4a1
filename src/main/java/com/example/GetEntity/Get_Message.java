/*
 * Public class in this package with no fields, constructors or methods.
 */
package com.example.GetEntity;

public class Get_Message {

}
