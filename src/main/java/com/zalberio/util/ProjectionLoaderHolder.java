package com.zalberio.util;

/**
 * This class is a static holder for ProjectionLoaderThread.
 * It is initialized when the first call to createMIPrjFile is made.
 *
 */
public final class ProjectionLoaderHolder {

  private static ProjectionLoaderThread sharedLoader;

  public static ProjectionLoaderThread createMIPrjFile(boolean wait) {
    // The check and the start are not synchronized, so the one shared loader relies on the first
    // call being made from a single thread.
    if (sharedLoader == null) {
      sharedLoader = new ProjectionLoaderThread();
      sharedLoader.start();
    }
    if (wait) {
      try {
        // With wait, this blocks until parsing ends; an interrupt ends the wait early, and the
        // loader may then still be filling its tables.
        sharedLoader.join();
      }
      catch (InterruptedException e) {}
    }
    return sharedLoader;
  }
}
