package elf;

/**
 * Elf Section Abstract.
 */
public abstract class ElfSection {
  /**
   * Section Name
   */
  public long name;
  /**
   * Section Type
   */
  public long type;
  /**
   * Section Flags
   */
  public long flags;
  /**
   * Section Size
   */
  public long size;
}
