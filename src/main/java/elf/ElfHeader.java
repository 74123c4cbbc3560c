/*
 * Holds the ELF file-header fields and declares the three table readers that a 32- or 64-bit
 * subclass supplies. ElfReader.parseHeader picks the subclass from the class byte, and
 * parseNeededDependencies then reads program headers, dynamic entries and section header 0 by
 * index through it.
 */
package elf;

import java.io.IOException;

/**
 * Elf Header Abstract.
 */
public abstract class ElfHeader {
  public boolean bigEndian;
  /**
   * Object file type (e_type), e.g. 3 for a shared object
   */
  public int type;
  /**
   * Program header table offset (e_phoff), read by readSection
   */
  public long sectionOffset;
  /**
   * Section header table offset (e_shoff), read by readIndexEntry
   */
  public long indexOffset;
  /**
   * Program header entry size (e_phentsize)
   */
  public int entrySize;
  /**
   * Program header count (e_phnum); when this equals 0xFFFF, ElfReader reads the true count from
   * section header 0 instead.
   */
  public int phCount;
  /**
   * Section header entry size (e_shentsize)
   */
  public int indexEntrySize;
  public int shCount;
  public int shStrIndex;

  /**
   * Dynamic entry number index of the table at base.
   */
  public abstract ElfRangeEntry readEntry(long base, int index) throws IOException;

  /**
   * Program header number index.
   */
  public abstract ElfSection readSection(long index) throws IOException;

  /**
   * Section header number index.
   */
  public abstract ElfIndexEntry readIndexEntry(int index) throws IOException;
}
