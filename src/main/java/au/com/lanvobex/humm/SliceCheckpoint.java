/*
 * Mutable holder for a file-extraction checkpoint: status, optional path, byte offset, remaining
 * bytes and a chunk index. equals, hashCode and toString cover the same five fields, so
 * checkpoints with equal fields compare equal and hash alike. The fields are public and mutable,
 * so changing one changes the hash.
 */
package au.com.lanvobex.humm;

import androidx.annotation.Nullable;

public final class SliceCheckpoint {
  public int fileExtractionStatus;
  @Nullable public String filePath;
  public long fileOffset;
  public long remainingBytes;
  public int previousChunk;

  public SliceCheckpoint(
      int fileExtractionStatus,
      @Nullable String filePath,
      long fileOffset,
      long remainingBytes,
      int currentChunk) {
    this.fileExtractionStatus = fileExtractionStatus;
    this.filePath = filePath;
    this.fileOffset = fileOffset;
    this.remainingBytes = remainingBytes;
    // The constructor argument currentChunk is stored in previousChunk.
    this.previousChunk = currentChunk;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SliceCheckpoint) {
      SliceCheckpoint that = (SliceCheckpoint) o;
      // The path comparison is null-safe: two null paths are equal, and null never equals a
      // non-null path.
      return (this.fileExtractionStatus == that.fileExtractionStatus)
          && (this.filePath == null ? that.filePath == null : this.filePath.equals(that.filePath))
          && (this.fileOffset == that.fileOffset)
          && (this.remainingBytes == that.remainingBytes)
          && (this.previousChunk == that.previousChunk);
    }
    return false;
  }

  /**
   * Leaves every number at 0 and filePath at null.
   */
  public SliceCheckpoint() {}

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before XOR-ing in each field. The long fields are folded by XOR-ing
    // their high 32 bits into the low bits, and the compound ^= keeps only the low 32 bits. For
    // example, fileOffset 0x1_0000_0002 contributes 3.
    int h = 1;
    h *= 1000003;
    h ^= this.fileExtractionStatus;
    h *= 1000003;
    h ^= (filePath == null) ? 0 : this.filePath.hashCode();
    h *= 1000003;
    h ^= (this.fileOffset >>> 32) ^ this.fileOffset;
    h *= 1000003;
    h ^= (this.remainingBytes >>> 32) ^ this.remainingBytes;
    h *= 1000003;
    h ^= this.previousChunk;
    return h;
  }

  @Override
  public String toString() {
    int fileExtractionStatus = this.fileExtractionStatus;
    String filePath = this.filePath;
    long fileOffset = this.fileOffset;
    long remainingBytes = this.remainingBytes;
    int previousChunk = this.previousChunk;
    // The capacity is 157 plus the path length. A null path counts as 4, since
    // String.valueOf(null) gives "null".
    return new StringBuilder(157 + String.valueOf(filePath).length())
        .append("SliceCheckpoint{")
        .append("fileExtractionStatus=")
        .append(fileExtractionStatus)
        .append(", ")
        .append("filePath=")
        .append(filePath)
        .append(", ")
        .append("fileOffset=")
        .append(fileOffset)
        .append(", ")
        .append("remainingBytes=")
        .append(remainingBytes)
        .append(", ")
        .append("previousChunk=")
        .append(previousChunk)
        .append("}")
        .toString();
  }
}
