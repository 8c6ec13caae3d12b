/*
 * Abstract callback whose single method receives a string result.
 */
package com.dravitix.lovebabies.commons;

public abstract class CallBack {
 
  public abstract void run(String result);
}
