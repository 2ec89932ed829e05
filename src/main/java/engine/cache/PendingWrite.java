/*
 * Bundles the encoder, the data and the load options so a disk-store writer can encode that data
 * later; all three are fixed at construction.
 */
package engine.cache;

import diskcache.DiskStore;

import load.DataEncoder;
import load.LoadOptions;

public class PendingWrite<DataType> implements DiskStore.Writer {

  public final DataEncoder<DataType> encoder;

  public final DataType data;

  public final LoadOptions options;

  public PendingWrite(
      DataEncoder<DataType> encoder, DataType data, LoadOptions options) {
    this.encoder = encoder;
    this.data = data;
    this.options = options;
  }
}
