/*
 * Declares no fields or methods; only the type itself exists.
 */
package com.zenlara.mentor.copilotandroid;

public class DataBindingTriggerClass {

}
