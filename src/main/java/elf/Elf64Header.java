/*
 * Parses the same header fields as the 32-bit variant, but with the 64-bit layout, and builds the
 * 64-bit table readers from them. The two table offsets are 8-byte longs at 0x20 and 0x28, which
 * puts each later 2-byte field 0xC past its 32-bit position: the count read at 0x2C there is read
 * at 0x38 here.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Header extends ElfHeader {

  public final ElfReader reader;

  public Elf64Header(boolean bigEndian, ElfReader reader) throws IOException {
    this.bigEndian = bigEndian;
    this.reader = reader;

    // An 8-byte buffer fits the longest reads, the two table offsets.
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

    type = reader.readShort(buffer, 0x10);
    sectionOffset = reader.readLong(buffer, 0x20);
    indexOffset = reader.readLong(buffer, 0x28);
    entrySize = reader.readShort(buffer, 0x36);
    phCount = reader.readShort(buffer, 0x38);
    indexEntrySize = reader.readShort(buffer, 0x3A);
    shCount = reader.readShort(buffer, 0x3C);
    shStrIndex = reader.readShort(buffer, 0x3E);
  }

  @Override
  public ElfRangeEntry readEntry(long base, int index) throws IOException {
    return new Elf64Entry(reader, this, base, index);
  }

  @Override
  public ElfSection readSection(long index) throws IOException {
    return new Elf64Section(reader, this, index);
  }

  @Override
  public ElfIndexEntry readIndexEntry(int index) throws IOException {
    return new Elf64Offset(reader, this, index);
  }
}
