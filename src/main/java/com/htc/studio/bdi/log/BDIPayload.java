/*
 * Immutable Wire message for one log hit. It nests the Application, Device, Network, Location and
 * ClientPayload messages next to the scalar event fields and a repeated list of DataPair
 * attributes. Values go in through the Builder, which starts either empty or seeded from an
 * existing payload, and build hands them to the private constructor. Both paths end in the public
 * constructor, which passes the attribute list through immutableCopyOf. equals and hashCode cover
 * all fifteen fields, and the hash is cached after its first nonzero result.
 */
package com.htc.studio.bdi.log;

import com.htc.studio.pomelo.log.DataPair;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * One BDI log hit: when it was recorded and sent, the tracker and serial number, the event (category,
 * action, label, value, timing and attributes) and the app, device, network, location and client data
 * that the logger fills in.
 */
public final class BDIPayload extends Message {

  /**
   * Fields with no explicit type are embedded messages, and the field's class decides how they are
   * encoded.
   */
  @ProtoField(tag = 1)
  public final Timestamp record;
  @ProtoField(tag = 2)
  public final Timestamp send;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String tracking_id;
  /**
   * Boxed types let each field be absent: null means the field was never set, not zero.
   */
  @ProtoField(tag = 4, type = Datatype.INT64)
  public final Long sn;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public final String category;
  @ProtoField(tag = 6, type = Datatype.STRING)
  public final String action;
  @ProtoField(tag = 7, type = Datatype.STRING)
  public final String label;
  @ProtoField(tag = 8, type = Datatype.INT64)
  public final Long value;
  @ProtoField(tag = 9, type = Datatype.INT64)
  public final Long timing;
  /**
   * A repeated field: each DataPair is encoded as its own tag-10 entry, in list order.
   */
  @ProtoField(tag = 10, label = Label.REPEATED, messageType = DataPair.class)
  public final List<DataPair> attribute;
  @ProtoField(tag = 11)
  public final Application app;
  @ProtoField(tag = 12)
  public final Device device;
  @ProtoField(tag = 13)
  public final Network network;
  @ProtoField(tag = 14)
  public final Location location;
  @ProtoField(tag = 15)
  public final ClientPayload client;

  public BDIPayload(Timestamp record, Timestamp send, String tracking_id, Long sn, String category,
      String action, String label, Long value, Long timing, List<DataPair> attribute, Application app,
      Device device, Network network, Location location, ClientPayload client) {
    this.record = record;
    this.send = send;
    this.tracking_id = tracking_id;
    this.sn = sn;
    this.category = category;
    this.action = action;
    this.label = label;
    this.value = value;
    this.timing = timing;
    this.attribute = immutableCopyOf(attribute);
    this.app = app;
    this.device = device;
    this.network = network;
    this.location = location;
    this.client = client;
  }

  /**
   * The builder's fields are passed in the public constructor's parameter order. Adding a field
   * means extending both argument lists, the Builder, equals and hashCode together.
   */
  private BDIPayload(Builder builder) {
    this(builder.record, builder.send, builder.tracking_id, builder.sn, builder.category, builder.action,
        builder.label, builder.value, builder.timing, builder.attribute, builder.app, builder.device,
        builder.network, builder.location, builder.client);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BDIPayload)) return false;
    BDIPayload o = (BDIPayload) other;
    // The attribute lists compare through List.equals, element by element in order.
    return equals(record, o.record)
        && equals(send, o.send)
        && equals(tracking_id, o.tracking_id)
        && equals(sn, o.sn)
        && equals(category, o.category)
        && equals(action, o.action)
        && equals(label, o.label)
        && equals(value, o.value)
        && equals(timing, o.timing)
        && equals(attribute, o.attribute)
        && equals(app, o.app)
        && equals(device, o.device)
        && equals(network, o.network)
        && equals(location, o.location)
        && equals(client, o.client);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = record != null ? record.hashCode() : 0;
      result = result * 37 + (send != null ? send.hashCode() : 0);
      result = result * 37 + (tracking_id != null ? tracking_id.hashCode() : 0);
      result = result * 37 + (sn != null ? sn.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (label != null ? label.hashCode() : 0);
      result = result * 37 + (value != null ? value.hashCode() : 0);
      result = result * 37 + (timing != null ? timing.hashCode() : 0);
      // A null attribute list adds 1 instead of 0, unlike every other field. A payload with all
      // fields null therefore hashes to 1 * 37^5 = 69343957, not 0.
      result = result * 37 + (attribute != null ? attribute.hashCode() : 1);
      result = result * 37 + (app != null ? app.hashCode() : 0);
      result = result * 37 + (device != null ? device.hashCode() : 0);
      result = result * 37 + (network != null ? network.hashCode() : 0);
      result = result * 37 + (location != null ? location.hashCode() : 0);
      result = result * 37 + (client != null ? client.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Setters do no validation except attribute, and build requires no field, so a payload with
   * every field null can be built.
   */
  public static final class Builder extends Message.Builder<BDIPayload> {

    public Timestamp record;
    public Timestamp send;
    public String tracking_id;
    public Long sn;
    public String category;
    public String action;
    public String label;
    public Long value;
    public Long timing;
    public List<DataPair> attribute;
    public Application app;
    public Device device;
    public Network network;
    public Location location;
    public ClientPayload client;

    public Builder() {
    }

    /** A null message leaves every field null. */
    public Builder(BDIPayload message) {
      super(message);
      if (message != null) {
        this.record = message.record;
        this.send = message.send;
        this.tracking_id = message.tracking_id;
        this.sn = message.sn;
        this.category = message.category;
        this.action = message.action;
        this.label = message.label;
        this.value = message.value;
        this.timing = message.timing;
        // The attribute list goes through BDIPayload.copyOf, while every other field is shared by
        // plain assignment.
        this.attribute = BDIPayload.copyOf(message.attribute);
        this.app = message.app;
        this.device = message.device;
        this.network = message.network;
        this.location = message.location;
        this.client = message.client;
      }
    }

    public Builder record(Timestamp record) {
      this.record = record;
      return this;
    }

    public Builder send(Timestamp send) {
      this.send = send;
      return this;
    }

    public Builder tracking_id(String tracking_id) {
      this.tracking_id = tracking_id;
      return this;
    }

    public Builder sn(Long sn) {
      this.sn = sn;
      return this;
    }

    public Builder category(String category) {
      this.category = category;
      return this;
    }

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder label(String label) {
      this.label = label;
      return this;
    }

    public Builder value(Long value) {
      this.value = value;
      return this;
    }

    public Builder timing(Long timing) {
      this.timing = timing;
      return this;
    }

    public Builder attribute(List<DataPair> attribute) {
      // checkForNulls throws NullPointerException for a list holding a null element, so a bad list
      // fails here rather than at build or encoding time.
      this.attribute = checkForNulls(attribute);
      return this;
    }

    public Builder app(Application app) {
      this.app = app;
      return this;
    }

    public Builder device(Device device) {
      this.device = device;
      return this;
    }

    public Builder network(Network network) {
      this.network = network;
      return this;
    }

    public Builder location(Location location) {
      this.location = location;
      return this;
    }

    public Builder client(ClientPayload client) {
      this.client = client;
      return this;
    }

    @Override
    public BDIPayload build() {
      return new BDIPayload(this);
    }
  }
}
