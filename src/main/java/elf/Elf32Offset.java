package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Elf 32bit Entry
 */
public class Elf32Offset extends ElfIndexEntry {
  /**
   * Build 32bit Entry with Reader
   *
   * @param reader Reader
   * @param header Elf Header
   * @param index  Elf Index On List
   * @throws IOException Read Failed
   */
  public Elf32Offset(ElfReader reader, ElfHeader header, int index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Entries sit indexEntrySize bytes apart from indexOffset. Only the 4-byte value 28 bytes into
    // each entry is kept.
    long base = header.indexOffset + index * header.indexEntrySize;
    offset = reader.readInt(buffer, base + 28);
  }
}
