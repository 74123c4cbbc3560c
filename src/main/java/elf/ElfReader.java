/*
 * Reads an ELF file by absolute offset through one FileChannel, keeping no state beyond the
 * channel. parseHeader checks the magic and class and returns the matching header, which receives
 * this reader for its own reads. parseNeededDependencies finds the dynamic segment, collects the
 * DT_NEEDED string offsets and the DT_STRTAB address, maps that address to a file offset, and
 * reads each name. close releases the file.
 */
package elf;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an ELF file: its header, program headers and dynamic entries, and lists the libraries it
 * needs.
 */
public class ElfReader implements Closeable {
  /** "\177ELF" read as a little-endian int. */
  private static final long MAGIC = 0x464C457FL;
  /**
   * When the header's program header count equals this, the real count is stored in section header
   * 0, as the ELF standard defines.
   */
  private static final int PN_XNUM = 0xFFFF;
  private static final long PT_LOAD = 1;
  private static final long PT_DYNAMIC = 2;
  private static final long DT_NULL = 0;
  private static final long DT_NEEDED = 1;
  private static final long DT_STRTAB = 5;

  private final FileChannel channel;

  public ElfReader(File file) throws IOException {
    channel = new FileInputStream(file).getChannel();
  }

  public ElfHeader parseHeader() throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
    // The magic bytes are in the same order in every ELF file, so reading them little-endian
    // always matches MAGIC, whatever byte order the file's data uses.
    if (readInt(buffer, 0) != MAGIC) {
      throw new IOException("not an ELF file");
    }
    int elfClass = readByte(buffer, 0x4);
    // Byte 0x5 is the data encoding; 2 means big-endian, and any other value is treated as
    // little-endian.
    boolean bigEndian = readByte(buffer, 0x5) == 2;
    if (elfClass == 1) {
      return new Elf32Header(bigEndian, this);
    }
    if (elfClass == 2) {
      return new Elf64Header(bigEndian, this);
    }
    throw new IOException("unknown ELF class " + elfClass);
  }

  /**
   * The DT_NEEDED names of the dynamic segment, in file order; none when there is no such segment.
   */
  public List<String> parseNeededDependencies() throws IOException {
    ElfHeader header = parseHeader();
    long count = header.phCount;
    if (count == PN_XNUM) {
      count = header.readIndexEntry(0).offset;
    }
    List<String> needed = new ArrayList<>();
    long dynamic = -1;
    // Only the first dynamic segment is used; its ph.type is taken as the file offset that
    // readEntry needs as the table base.
    for (long i = 0; i < count && dynamic < 0; i++) {
      ElfSection ph = header.readSection(i);
      if (ph.name == PT_DYNAMIC) {
        dynamic = ph.type;
      }
    }
    if (dynamic < 0) {
      return needed;
    }
    List<Long> nameOffsets = new ArrayList<>();
    long strtab = 0;
    ElfRangeEntry entry;
    // Names are gathered only as offsets here, because DT_STRTAB may come after the DT_NEEDED
    // entries; the walk ends at the first DT_NULL entry.
    for (int i = 0; (entry = header.readEntry(dynamic, i)).start != DT_NULL; i++) {
      if (entry.start == DT_NEEDED) {
        nameOffsets.add(entry.end);
      } else if (entry.start == DT_STRTAB) {
        strtab = entry.end;
      }
    }
    // Without a DT_STRTAB entry, strtab stays 0 and goes through the same mapping.
    long strtabOffset = toFileOffset(header, count, strtab);
    ByteBuffer buffer = ByteBuffer.allocate(1);
    for (long offset : nameOffsets) {
      needed.add(readString(buffer, strtabOffset + offset));
    }
    return needed;
  }

  /** DT_STRTAB holds a memory address; the loaded segment holding it gives its file offset. */
  private long toFileOffset(ElfHeader header, long count, long address) throws IOException {
    for (long i = 0; i < count; i++) {
      ElfSection ph = header.readSection(i);
      // Example: a loaded segment with ph.flags 0x1000, ph.size 0x2000 and ph.type 0x800 maps
      // address 0x1234 to 0x1234 - 0x1000 + 0x800 = 0xA34; the end bound is exclusive.
      if (ph.name == PT_LOAD && ph.flags <= address && address < ph.flags + ph.size) {
        return address - ph.flags + ph.type;
      }
    }
    throw new IOException("string table outside every loaded segment");
  }

  public int readShort(ByteBuffer buffer, long offset) throws IOException {
    read(buffer, offset, 2);
    // Masked so the two bytes come back unsigned, 0 to 65535; readInt masks the same way into a
    // long, while readLong returns the raw signed value.
    return buffer.getShort() & 0xFFFF;
  }

  public long readInt(ByteBuffer buffer, long offset) throws IOException {
    read(buffer, offset, 4);
    return buffer.getInt() & 0xFFFFFFFFL;
  }

  public long readLong(ByteBuffer buffer, long offset) throws IOException {
    read(buffer, offset, 8);
    return buffer.getLong();
  }

  private int readByte(ByteBuffer buffer, long offset) throws IOException {
    read(buffer, offset, 1);
    return buffer.get() & 0xFF;
  }

  private String readString(ByteBuffer buffer, long offset) throws IOException {
    StringBuilder builder = new StringBuilder();
    for (int c; (c = readByte(buffer, offset++)) != 0; ) {
      builder.append((char) c);
    }
    return builder.toString();
  }

  /**
   * Positional reads leave the channel's own position untouched and loop until length bytes are
   * in. The limit makes the getter read exactly those bytes from position 0. The buffer's capacity
   * must be at least length, and its byte order decides how multi-byte values are combined.
   */
  private void read(ByteBuffer buffer, long offset, int length) throws IOException {
    buffer.position(0);
    buffer.limit(length);
    while (buffer.hasRemaining()) {
      if (channel.read(buffer, offset + buffer.position()) == -1) {
        throw new EOFException();
      }
    }
    buffer.position(0);
  }

  @Override
  public void close() throws IOException {
    channel.close();
  }
}
