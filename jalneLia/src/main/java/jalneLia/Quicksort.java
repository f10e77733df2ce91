package jalneLia;

import java.util.Comparator;

/**
 * Ordena um vetor no próprio lugar (quicksort) e guarda a posição original de cada elemento.
 */
public class Quicksort {
    private int[] indices;

    /**
     * Ordena valores segundo ordem; depois, getIndices()[i] é a posição original do valor que
     * ficou na posição i.
     */
    public void sort(Double[] valores, Comparator<Double> ordem) {
        indices = new int[valores.length];
        for (int i = 0; i < valores.length; i++) indices[i] = i;
        quicksort(valores, ordem, 0, valores.length - 1);
    }

    private void quicksort(Double[] v, Comparator<Double> ordem, int ini, int fim) {
        while (ini < fim) {
            Double pivo = v[(ini + fim) >>> 1];
            int i = ini, j = fim;
            while (i <= j) {
                while (ordem.compare(v[i], pivo) < 0) i++;
                while (ordem.compare(v[j], pivo) > 0) j--;
                if (i <= j) troca(v, i++, j--);
            }
            // Recursão na parte menor e laço na maior, para limitar a profundidade da pilha.
            if (j - ini < fim - i) {
                quicksort(v, ordem, ini, j);
                ini = i;
            } else {
                quicksort(v, ordem, i, fim);
                fim = j;
            }
        }
    }

    private void troca(Double[] v, int i, int j) {
        Double aux = v[i];
        v[i] = v[j];
        v[j] = aux;
        int ind = indices[i];
        indices[i] = indices[j];
        indices[j] = ind;
    }

    public int[] getIndices() {
        return indices;
    }
}
