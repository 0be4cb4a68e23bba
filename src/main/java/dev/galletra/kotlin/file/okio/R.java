package dev.galletra.kotlin.file.okio;

public final class R {
  private R() {
  }
}
