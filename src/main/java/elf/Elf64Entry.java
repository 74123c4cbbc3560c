package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Elf 64bit Entry
 */
public class Elf64Entry extends ElfRangeEntry {
  /**
   * Build 64bit Entry with Reader
   *
   * @param reader Reader
   * @param header Elf Header
   * @param base   Start Offset Of The List
   * @param index  Elf Index On List
   * @throws IOException Read Failed
   */
  public Elf64Entry(ElfReader reader, ElfHeader header, long base, int index) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Each entry is two 8-byte values, 16 bytes per index. Index 3 from base 0x100 reads 0x130 and
    // 0x138.
    base += index * 16;
    start = reader.readLong(buffer, base);
    end = reader.readLong(buffer, base + 8);
  }
}
