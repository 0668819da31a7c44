/*
 * Groups City entries under 26 array fields, one per letter A to Z, each with a plain getter and
 * setter. Each setter stores the given array itself and each getter returns it, so changes made to
 * a returned array show in this object. A letter that was never set returns null, not an empty
 * array. City pairs an addressname with an address string.
 */
package com.zallatix.model;

public class CityResult {

	/**
	 * Declared from B to Z with A last; any of these arrays may be null until its setter is
	 * called.
	 */
	private City[] B;
	private City[] C;
	private City[] D;
	private City[] E;
	private City[] F;
	private City[] G;
	private City[] H;
	private City[] I;
	private City[] J;
	private City[] K;
	private City[] L;
	private City[] M;
	private City[] N;
	private City[] O;
	private City[] P;
	private City[] Q;
	private City[] R;
	private City[] S;
	private City[] T;
	private City[] U;
	private City[] V;
	private City[] W;
	private City[] X;
	private City[] Y;
	private City[] Z;
	private City[] A;

	public City[] getC() {
		return C;
	}

	public void setC(City[] c) {
		this.C = c;
	}

	public City[] getD() {
		return D;
	}

	public void setD(City[] d) {
		this.D = d;
	}

	public City[] getE() {
		return E;
	}

	public void setE(City[] e) {
		this.E = e;
	}

	public City[] getF() {
		return F;
	}

	public void setF(City[] f) {
		this.F = f;
	}

	public City[] getG() {
		return G;
	}

	public void setG(City[] g) {
		this.G = g;
	}

	public City[] getH() {
		return H;
	}

	public void setH(City[] h) {
		this.H = h;
	}

	public City[] getI() {
		return I;
	}

	public void setI(City[] i) {
		this.I = i;
	}

	public City[] getJ() {
		return J;
	}

	public void setJ(City[] j) {
		this.J = j;
	}

	public City[] getK() {
		return K;
	}

	public void setK(City[] k) {
		this.K = k;
	}

	public City[] getL() {
		return L;
	}

	public void setL(City[] l) {
		this.L = l;
	}

	public City[] getM() {
		return M;
	}

	public void setM(City[] m) {
		this.M = m;
	}

	public City[] getN() {
		return N;
	}

	public void setN(City[] n) {
		this.N = n;
	}

	public City[] getO() {
		return O;
	}

	public void setO(City[] o) {
		this.O = o;
	}

	public City[] getP() {
		return P;
	}

	public void setP(City[] p) {
		this.P = p;
	}

	public City[] getQ() {
		return Q;
	}

	public void setQ(City[] q) {
		this.Q = q;
	}

	public City[] getR() {
		return R;
	}

	public void setR(City[] r) {
		this.R = r;
	}

	public City[] getS() {
		return S;
	}

	public void setS(City[] s) {
		this.S = s;
	}

	public City[] getT() {
		return T;
	}

	public void setT(City[] t) {
		this.T = t;
	}

	public City[] getU() {
		return U;
	}

	public void setU(City[] u) {
		this.U = u;
	}

	public City[] getV() {
		return V;
	}

	public void setV(City[] v) {
		this.V = v;
	}

	public City[] getW() {
		return W;
	}

	public void setW(City[] w) {
		this.W = w;
	}

	public City[] getX() {
		return X;
	}

	public void setX(City[] x) {
		this.X = x;
	}

	public City[] getY() {
		return Y;
	}

	public void setY(City[] y) {
		this.Y = y;
	}

	public City[] getZ() {
		return Z;
	}

	public void setZ(City[] z) {
		this.Z = z;
	}

	public City[] getA() {
		return A;
	}

	public void setA(City[] a) {
		this.A = a;
	}

	public City[] getB() {
		return B;
	}

	public void setB(City[] b) {
		this.B = b;
	}

	/**
	 * City is an inner class, not a static nested one, so Java requires an enclosing CityResult
	 * instance to create one with new.
	 */
	public class City {
		private String addressname;
		private String address;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddressname() {
			return addressname;
		}

		public void setAddressname(String addressname) {
			this.addressname = addressname;
		}
	}
}
