package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Elf 64bit Entry
 */
public class Elf64Offset extends ElfIndexEntry {
  /**
   * Build 64bit Entry with Reader
   *
   * @param reader Reader
   * @param header Elf Header
   * @param index  Elf Index On List
   * @throws IOException Read Failed
   */
  public Elf64Offset(ElfReader reader, ElfHeader header, int index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Same stride from indexOffset as the 32-bit form. Only a 4-byte value, 44 bytes into each
    // entry, is kept.
    long base = header.indexOffset + index * header.indexEntrySize;
    offset = reader.readInt(buffer, base + 44);
  }
}
