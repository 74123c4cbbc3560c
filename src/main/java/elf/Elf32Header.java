/*
 * Parses the fixed-position fields of a 32-bit ELF header from the start of the file and builds
 * the 32-bit table readers. Each factory method passes this header on, so the reader it creates
 * takes its byte order, table offsets and entry sizes from the fields set here; the constructor
 * must finish before any of them is called.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Header extends ElfHeader {

  public final ElfReader reader;

  public Elf32Header(boolean bigEndian, ElfReader reader) throws IOException {
    this.bigEndian = bigEndian;
    this.reader = reader;

    // One 4-byte buffer serves every read, since the widest field here is a 4-byte int; its byte
    // order is set first so all reads decode the same way.
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

    type = reader.readShort(buffer, 0x10);
    sectionOffset = reader.readInt(buffer, 0x1C);
    indexOffset = reader.readInt(buffer, 0x20);
    entrySize = reader.readShort(buffer, 0x2A);
    phCount = reader.readShort(buffer, 0x2C);
    indexEntrySize = reader.readShort(buffer, 0x2E);
    shCount = reader.readShort(buffer, 0x30);
    shStrIndex = reader.readShort(buffer, 0x32);
  }

  @Override
  public ElfRangeEntry readEntry(long base, int index) throws IOException {
    return new Elf32Entry(reader, this, base, index);
  }

  @Override
  public ElfSection readSection(long index) throws IOException {
    return new Elf32Section(reader, this, index);
  }

  @Override
  public ElfIndexEntry readIndexEntry(int index) throws IOException {
    return new Elf32Offset(reader, this, index);
  }
}
