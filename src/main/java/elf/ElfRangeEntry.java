package elf;

/**
 * Elf Dynamic Entry Abstract.
 */
public abstract class ElfRangeEntry {
  /**
   * Entry Tag (d_tag)
   */
  public long start;
  /**
   * Entry Value Or Address (d_val)
   */
  public long end;
}
