/*
 * Declares two no-argument callbacks, onExit and onCancel, that an implementer supplies.
 */
package com.torleren.usrcck;

public interface SDKExitListener {
  public void onExit();

  public void onCancel();
}
