package cuga.fuc.gug.txt.edit.word;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
