package app.result;

import W.e_2;

import b0.v_2;

public final class b_2 {
    public final v_2 first;
    public final e_2 second;

    public b_2(v_2 contract, e_2 callback) {
        this.first = contract;
        this.second = callback;
    }
}
