package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Elf 32bit Entry
 */
public class Elf32Entry extends ElfRangeEntry {
  /**
   * Build 32bit Entry with Reader
   *
   * @param reader Reader
   * @param header Elf Header
   * @param base   Start Offset Of The List
   * @param index  Elf Index On List
   * @throws IOException Read Failed
   */
  public Elf32Entry(ElfReader reader, ElfHeader header, long base, int index) throws IOException {
    // Each entry is two 4-byte values, 8 bytes per index. Index 3 from base 0x100 reads 0x118 and
    // 0x11C.
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    base += index * 8;
    start = reader.readInt(buffer, base);
    end = reader.readInt(buffer, base + 4);
  }
}
