/*
 * Collects candidate variable-selection models from several OPS runs and ranks them together. The
 * constructor first runs OPS with the correlogram vector. Depending on vet, it then runs OPS once
 * per latent-variable count from 1 to nVLmax with the B0 vector, the weighted correlogram, or
 * both. From each run it keeps the nmod best entries. Five parallel lists share positions, so
 * position k describes one model, and melhoresmodelos orders those positions.
 */
package jalneLia;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Comparator;

public class OPSAutomatico {
    /**
     * Index k here matches index k in every list below.
     */
    ArrayList<Double> parametro;
    /**
     * For each kept model, these hold the latent variables used to build the ranking vector, the
     * number of leading variables, the model's latent variables, and the vector type (1, 2 or 3).
     */
    ArrayList<Integer> VLOPS, nvar, VLMod, vetor;
    // Índices dos modelos, do melhor ao pior
    int[] melhoresmodelos;
    int nmod, nVLmax;

    public OPSAutomatico(Matrix X, Matrix y, int nVLmax, int nVLmod, int preproc, int nret, int vet, int jan, int incr, int p, int crit, int nmod) throws NegativeArraySizeException {
        this.nmod = nmod;
        this.nVLmax = nVLmax;
        parametro = new ArrayList<Double>();
        VLOPS = new ArrayList<Integer>();
        nvar = new ArrayList<Integer>();
        VLMod = new ArrayList<Integer>();
        vetor = new ArrayList<Integer>();
        //Modelo convencional
        OPS ops = new OPS(X, y, 1, nVLmod, preproc, nret, 1, jan, incr, p, crit);
        int[] indices = ops.getMelhoresModelos(crit);
        // The nmod value must not exceed the number of entries the OPS run collected, or the get
        // calls go out of range. VLOPS is recorded as 1 because the correlogram ignores that
        // argument.
        for (int i = 0; i < nmod; i++) {
            parametro.add(ops.parametros.get(indices[i]));
            VLOPS.add(1);
            nvar.add(ops.nvar.get(indices[i]));
            VLMod.add(ops.VLs.get(indices[i]));
            vetor.add(1);
        }
        //Modelos com vetor B0
        if (vet == 2 || vet == 4) {
            // Each vl appends nmod entries. With nmod 3 and nVLmax 2, this adds positions 3 to 8:
            // vl 1 fills 3 to 5 and vl 2 fills 6 to 8.
            for (int vl = 1; vl <= nVLmax; vl++) {
                ops = new OPS(X, y, vl, nVLmod, preproc, nret, 2, jan, incr, p, crit);
                indices = ops.getMelhoresModelos(crit);
                for (int i = 0; i < nmod; i++) {
                    parametro.add(ops.parametros.get(indices[i]));
                    VLOPS.add(vl);
                    nvar.add(ops.nvar.get(indices[i]));
                    VLMod.add(ops.VLs.get(indices[i]));
                    vetor.add(2);
                }
            }
        }
        //Modelos com Correlograma ponderado
        if (vet == 3 || vet == 4) {
            // This block is appended after the B0 block. With vet 4, nmod 3 and nVLmax 2, it fills
            // positions 9 to 14, for 15 entries in all.
            for (int vl = 1; vl <= nVLmax; vl++) {
                ops = new OPS(X, y, vl, nVLmod, preproc, nret, 3, jan, incr, p, crit);
                indices = ops.getMelhoresModelos(crit);
                for (int i = 0; i < nmod; i++) {
                    parametro.add(ops.parametros.get(indices[i]));
                    VLOPS.add(vl);
                    nvar.add(ops.nvar.get(indices[i]));
                    VLMod.add(ops.VLs.get(indices[i]));
                    vetor.add(3);
                }
            }
        }
        // Ranks all collected entries with the same criterion each OPS run used.
        melhoresmodelos = getMelhoresModelos(crit);
    }

    public int[] getMelhoresModelos(int crit) {
        int n = parametro.size();
        Double[] par = new Double[n];
        parametro.toArray(par);
        Quicksort qs = new Quicksort();
        // Criteria 0, 1 and 4 sort ascending so the smallest value comes first; any other
        // criterion puts the largest first.
        switch (crit) {
            case 0:
            case 1:
            case 4:
                 qs.sort(par, new Comparator<Double>(){
                     @Override
                     public int compare(Double o1, Double o2) {
                        return o1.compareTo(o2); // ascending
                     }
                 });
                 break;
            default:
                 qs.sort(par, new Comparator<Double>(){
                     @Override
                     public int compare(Double o1, Double o2) {
                        return o2.compareTo(o1); // descending
                     }
                 });
        }
        return qs.getIndices();
    }
    
    public ArrayList<Double> getParametro() {
        return parametro;
    }
    
    public ArrayList<Integer> getVLOPS() {
        return VLOPS;
    }
    
    public ArrayList<Integer> getNvar() {
        return nvar;
    }
    
    public ArrayList<Integer> getVLMod() {
        return VLMod;
    }

    public int[] getMelhoresmodelos() {
        return melhoresmodelos;
    }

    /**
     * Ranks the variables with vector vet built from vlops latent variables and keeps the top nvar
     * columns of the unprocessed X1. It then cross-validates with nVL latent variables, passing
     * preproc on to Val_cruzada.
     */
    public Val_cruzada getModelo(Matrix X1, Matrix y1, int nVL, int preproc, int nret, int vet, int vlops, int nvar) {
        // Ranks on preprocessed copies, as the constructor, getXsel and getVarsel do.
        int[] indices = OPS.ordena(OPS.escolhevetor(TrataMatriz.preprocessa(X1, preproc), TrataMatriz.preprocessa(y1, preproc), vet, vlops));
        int[] ind = new int[nvar];
        for (int i = 0; i < nvar; i++) {
            ind[i] = indices[i];
        }
        Matrix X = X1.getMatrix(0, X1.getRowDimension()-1, ind);
        return new Val_cruzada(X, y1, nVL, preproc, nret);
    }
    
    /**
     * Positions follow the constructor's append order; the vector is the one recorded for the
     * position (1 convencional, 2 B0, 3 correlograma ponderado).
     */
    public Val_cruzada getModeloEspecifico(Matrix X1, Matrix y1, int preproc, int nret, int modelo) {
        return getModelo(X1, y1, VLMod.get(modelo), preproc, nret, vetor.get(modelo), VLOPS.get(modelo), nvar.get(modelo));
    }
    
    public ArrayList<Integer> getVetor() {
        return vetor;
    }
    
    public Matrix getXsel(Matrix X, Matrix y, int preproc, int nvar, int vlops, int vetor) {
        int[] variaveis = OPS.ordena(OPS.escolhevetor(TrataMatriz.preprocessa(X, preproc), TrataMatriz.preprocessa(y, preproc), vetor, vlops));
        int[] varsel = new int[nvar];
        for (int i = 0; i < nvar; i++) {
            varsel[i] = variaveis[i];
        }
        return X.getMatrix(0, X.getRowDimension()-1, varsel);
    }
    
    public int[] getVarsel(Matrix X, Matrix y, int preproc, int nvar, int vlops, int vetor) {
        int[] variaveis = OPS.ordena(OPS.escolhevetor(TrataMatriz.preprocessa(X, preproc), TrataMatriz.preprocessa(y, preproc), vetor, vlops));
        int[] varsel = new int[nvar];
        for (int i = 0; i < nvar; i++) {
            // Adds one so the variable numbers are 1-based, like OPS.getVariaveis.
            varsel[i] = variaveis[i]+1;
        }
        return varsel;
    }
}
