/*
 * Records a transfer between two node ids together with a text description. All three values are
 * set only by the constructor and read through getters; toString prints them.
 */
package edu.valtarix.ioptimize.data;

public final class TransferInfo {
	private int fromNid;
	int toNid;
	String subTransferInfo;

	public TransferInfo() {
	}

	public TransferInfo(int FromNID, int ToNID, String SubTransferInfo) {
		fromNid = FromNID;
		toNid = ToNID;
		subTransferInfo = SubTransferInfo;
	}

	public final int getFromNid() {
		return fromNid;
	}

	public final int getToNid() {
		return toNid;
	}

	public final String getSubTransferInfo() {
		return subTransferInfo;
	}

	@Override
	public final String toString() {
		return "FromNID=" + fromNid + " ToNID=" + toNid
				+ "  subTransferInfo+" + subTransferInfo;
	}

}
