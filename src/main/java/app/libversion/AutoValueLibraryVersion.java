/*
 * Immutable value holding a library name and its version string, implementing the LibraryVersion
 * contract. The constructor rejects null for either field, so the getters, equals and hashCode use
 * both fields without null checks. Equality is by value against any LibraryVersion.
 */
package app.libversion;

import javax.annotation.Nonnull;

public final class AutoValueLibraryVersion extends LibraryVersion {

  public final String libraryName;

  public final String version;

  public AutoValueLibraryVersion(
      String libraryName,
      String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Nonnull
  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Nonnull
  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }

  /**
   * Compares through the other object's getters, so it can equal a different LibraryVersion
   * implementation that holds the same two strings.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: h becomes (1 * 1000003) ^ nameHash, then h * 1000003 ^ versionHash, with int
    // multiplication wrapping on overflow.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

}
