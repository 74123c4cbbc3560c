/*
 * Reads the name, type, flags and size of one table entry as 4-byte ints at offsets 0, 4, 8 and
 * 0x14 from the entry start.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Section extends ElfSection {

  public Elf32Section(ElfReader reader, ElfHeader header, long index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

    // For example, sectionOffset 0x34, entrySize 0x28 and index 2 give an entry start of 0x84.
    long base = header.sectionOffset + index * header.entrySize;
    name = reader.readInt(buffer, base);
    type = reader.readInt(buffer, base + 0x4);
    flags = reader.readInt(buffer, base + 0x8);
    size = reader.readInt(buffer, base + 0x14);
  }
}
