/*
 * Reads one 64-bit table entry: the name stays a 4-byte int at offset 0, while type, flags and
 * size are 8-byte longs at 0x8, 0x10 and 0x28.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Section extends ElfSection {

  public Elf64Section(ElfReader reader, ElfHeader header, long index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

    // Entries sit entrySize bytes apart, counted from sectionOffset.
    long base = header.sectionOffset + index * header.entrySize;
    name = reader.readInt(buffer, base);
    type = reader.readLong(buffer, base + 0x8);
    flags = reader.readLong(buffer, base + 0x10);
    size = reader.readLong(buffer, base + 0x28);
  }
}
