package elf;

/**
 * Elf Section Header Abstract.
 */
public abstract class ElfIndexEntry {
  /**
   * Section Info (sh_info); in the first section header it holds the program header count when
   * that count does not fit the file header.
   */
  public long offset;
}
